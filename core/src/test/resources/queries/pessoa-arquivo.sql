select p.id, p.nome from pessoa_teste p where p.nome like :nome
